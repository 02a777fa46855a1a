package L3;

import java.util.List;

/** A deletion in progress: the ids to delete and how many of them are done. */
public final class RequestState {
    public final List ids;
    public int done;

    public RequestState(List ids) {
        this.ids = ids;
    }
}
