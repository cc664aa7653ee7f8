/*
 * Groups a presenter that logs out a user id with a view interface that declares no methods.
 */
package com.tormedor.setting.logout;

/**注销契约，归集View与Presenter相关接口*/
public class LogoutContract {
  public  interface LogoutPresenter{
      void logout(String uid);
    }

    public  interface LogoutView{

    }
}
