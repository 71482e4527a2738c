package notice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.melviza.router.model.Notice;

/** The notices not read yet, by id. */
public class NoticeStore {
    private static final NoticeStore INSTANCE = new NoticeStore();
    private final Map<String, Notice> unread = new ConcurrentHashMap<>();

    public static NoticeStore getInstance() {
        return INSTANCE;
    }

    /** Forgets a notice once it has been read. */
    public void remove(String id) {
        if (id != null) unread.remove(id);
    }
}
