package com.evrovo.yyb.message;

import com.evrovo.stubserver.CommerceRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.message.model.MessageListBean;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** S2: a message opened from its notice shows its time and is marked read on the server. */
public class MessageJobsTest extends JobTest {

    @Test
    public void openedMessageIsMarkedRead() throws Exception {
        signIn(1);
        // as Utils opens it from a message push: the message as the server sent it, not yet read
        MessageListBean message = new MessageListBean();
        message.setId("msg-" + System.nanoTime());
        message.setTitle("作业提醒");
        message.setContent("你有一份新作业");
        message.setCreateDate("2026-12-01 08:00");
        message.setReadFlag(false);
        MessageDetailActivity detail = open(MessageDetailActivity.class, MessageDetailActivity.newIntent(message, app()));
        assertTrue(texts(detail), texts(detail).contains("2026-12-01 08:00"));
        assertTrue(waitFor(() -> CommerceRoutes.isRead(message.getId()), 20000));
    }
}
