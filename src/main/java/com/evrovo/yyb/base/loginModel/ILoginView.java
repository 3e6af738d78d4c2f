/*
 * Callbacks a login screen implements so the login logic can hand it tokens, users, host
 * configuration, validation results and error messages after each request.
 */
package com.evrovo.yyb.base.loginModel;

import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.framework.model.Host;

/**
 * Builds on BaseView, so an implementation also provides whatever BaseView declares besides these
 * callbacks.
 */
public interface ILoginView extends BaseView {
	
	    /**
     * 设置token
     */
    void setToken(String token);

    /**
     * 第三方绑定手机号
     */
    void thirdBindPhone(String loginType, String openId, String unionid);

    /**
     * 获取6mokuai 配置
     */
    void get6mokuaiHost(Host host);

    /**
     * 登录验证
     */
    void loginValidate(boolean hasUser);

    /**
     * 用户已存在
     */
    void showUserExist();

    /**
     * 注册
     */
    void setRegister(User user);

    /**
     * 重置密码
     */
    void setVerifyResetPass();

    /**
     * 更改用户身份
     */
    void setUserType(User user);

    /**
     * 保存用户类型
     */
    void saveType(User user);

    /**
     * 保存地址
     */
    void saveAddress(User user);

    /**
     * 打开主页
     */
    void openMainActivity();

    /**
     * 设置失败信息
     */
    void setLoadError(String msg);

}
