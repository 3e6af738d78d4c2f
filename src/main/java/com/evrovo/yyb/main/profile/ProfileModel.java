/*
 * Empty BaseModel subclass that ProfilePresenter uses as its model type.
 */
package com.evrovo.yyb.main.profile;

import com.evrovo.framework.mvp.BaseModel;

public class ProfileModel extends BaseModel {

}
