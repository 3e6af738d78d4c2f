/*
 * Adds no logic; the constructor pairs a new ProfileModel with the given view through setVM.
 */
package com.evrovo.yyb.main.profile;

import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

public class ProfilePresenter extends BasePresenter<ProfileModel, BaseView> {


    public ProfilePresenter(BaseView view) {
        setVM(new ProfileModel(), view);
    }


}
