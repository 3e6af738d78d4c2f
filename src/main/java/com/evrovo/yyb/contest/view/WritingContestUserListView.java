/*
 * Callbacks for a paged list of writing-contest users: the first page with the viewer's own entry,
 * its page index and a next-page flag, then later pages, like results keyed by pager position, and
 * share success.
 */
package com.evrovo.yyb.contest.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;

import java.util.List;

public interface WritingContestUserListView extends BaseView {

    void setWritingUserList(WritingContestUserItem writerItem, int pageIndex, List<WritingContestUserItem> object, boolean hasNext);

    void setNextWritingUserList(List<WritingContestUserItem> object);

    void setAddLikeSuccess(int viewPagerPosition);

    void setAddLikeFail(int viewPagerPosition);

    void setShareSuccess();

}
