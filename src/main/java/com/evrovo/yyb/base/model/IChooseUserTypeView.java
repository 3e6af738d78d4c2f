package com.evrovo.yyb.base.model;

import com.evrovo.framework.bean.User;

/**
 * 选择用户类型
 */
public interface IChooseUserTypeView {

    /**
     * 保存用户类型
     */
    void saveUserType(User.eUserType userType);
}
