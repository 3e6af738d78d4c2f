/*
 * Screen callbacks: load a remote URL, load the local page, or report an unzip failure.
 */
package com.evrovo.yyb.webpager.model;

import com.evrovo.framework.mvp.BaseView;

public interface IWebPagerView extends BaseView {
    void loadWebUrl(String webUrl);

    void loadHtmlUrl();

    void unzipErrpor(Exception e);
}
