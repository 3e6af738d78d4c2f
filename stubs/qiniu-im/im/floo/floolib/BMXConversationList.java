// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXConversationList).
package im.floo.floolib;

import java.util.ArrayList;
import java.util.List;

public class BMXConversationList {
    private final List<BMXConversation> items = new ArrayList<>();

    public long size() {
        return items.size();
    }

    public BMXConversation get(int i) {
        return items.get(i);
    }

    public void add(BMXConversation conversation) {
        items.add(conversation);
    }
}
