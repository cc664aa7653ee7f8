/*
 * Callback contract that receives a clicked position along with an accompanying string.
 */
package com.tormedor.main.holder;

public interface OnClickLis {
    void onClick(int position, String s);
}
