/*
 * Holds one tag's sphere coordinates, projected screen position, scale, weight, optional view, and
 * a color stored as four floats in ARGB order. Alpha and color share one array: setAlpha writes
 * slot 0, setColor copies its values into the trailing slots, and toArgb scales each slot by 255.
 */
package com.tormedor.tagcloudview;

import android.graphics.Color;
import android.view.View;

/**
 * 标签对象
 */
public class TagItem {

	private static final int DEFAULT_WEIGHT = 5;
	private float x;// 坐标
	private float y;
	private float z;
	private float screenX; // 实际坐标
	private float screenY;
	private float scale;// 缩放比例
	private float[] color;
	private View view;
	private int weight;

	public TagItem() {
		this(0, 0, 0, 1, 0);
	}

	public TagItem(int weight) {
		this(0,0,0,1,weight);
	}

	public TagItem(float x, float y,float z) {
		this(x,y,z,1);
	}

	public TagItem(float x, float y,float z, float scale) {
		this(x,y,z,scale,DEFAULT_WEIGHT);
	}

	public TagItem(float x, float y,float z,float scale, int weight) {
		this.x = x;
		this.y = y;
		this.z = z;
		screenX = 0;
		screenY = 0;
		// Default color in alpha, red, green, blue order.
		color = new float[] { 1f, 0.5f, 0.5f, 0.5f };
		this.scale = scale;
		this.weight = weight;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	public void setAlpha(float alpha){
		color[0] = alpha;
	}
	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public float getScreenX() {
		return screenX;
	}

	public void setScreenX(float screenX) {
		this.screenX = screenX;
	}

	public float getScreenY() {
		return screenY;
	}

	public void setScreenY(float screenY) {
		this.screenY = screenY;
	}
	
	public void setColor(float[] color) {
		// A shorter array is right-aligned. Three values fill red, green and blue and leave alpha
		// alone, while four values replace everything.
		if(color != null)
			System.arraycopy(color, 0, this.color, this.color.length - color.length, color.length);
	}
	
	public int toArgb(){
		int[] c = new int[4];
		for(int i = 0; i < c.length; i++){
			// The cast truncates rather than rounds, so 0.5 becomes 127.
			c[i] = (int) (color[i] * 255);
		}
		return Color.argb(c[0], c[1], c[2], c[3]);
	}
	
}
