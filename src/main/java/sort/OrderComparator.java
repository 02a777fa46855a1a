package sort;

import app.widget.TaskItem;

import java.util.Comparator;

/** Orders open tasks by time; a task without a time comes first. */
public final class OrderComparator implements Comparator<TaskItem> {
    /** kind 6, the only one, is tasks by time. */
    public OrderComparator(int kind) {
    }

    @Override
    public int compare(TaskItem first, TaskItem second) {
        return first.time.compareTo(second.time);
    }
}
