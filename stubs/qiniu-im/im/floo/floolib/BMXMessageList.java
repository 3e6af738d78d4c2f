// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXMessageList): a list of messages.
package im.floo.floolib;

import java.util.ArrayList;
import java.util.List;

public class BMXMessageList {
    private final List<BMXMessage> items = new ArrayList<>();

    public long size() {
        return items.size();
    }

    public BMXMessage get(int i) {
        return items.get(i);
    }

    public void add(BMXMessage message) {
        items.add(message);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
