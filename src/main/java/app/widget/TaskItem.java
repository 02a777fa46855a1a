/*
 * Holds one task row (id, time, title and a done flag) as an immutable value with field-by-field
 * equality.
 */
package app.widget;

import a4.Intrinsics;

public final class TaskItem {
    public final String id;
    public final String time;
    public final String title;
    public final boolean done;

    public TaskItem(String id, String time, String title, boolean done) {
        this.id = id;
        this.time = time;
        this.title = title;
        this.done = done;
    }

    /**
     * Compares all four fields in declaration order and returns at the first mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskItem)) {
            return false;
        }
        TaskItem taskItem = (TaskItem) obj;
        if (!Intrinsics.areEqual(this.id, taskItem.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, taskItem.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, taskItem.title)) {
            return false;
        }
        return this.done == taskItem.done;
    }

    /**
     * Uses the usual 31-multiplier chain: ((id*31 + time)*31 + title)*31 + the hash of done. Equal
     * tasks therefore get equal hashes.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.done) + ((this.title.hashCode() + ((this.time.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31);
    }

    /**
     * Prints with the prefix "Task(", not the class name.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task(id=");
        sb.append(this.id);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", done=");
        sb.append(this.done);
        sb.append(")");
        return sb.toString();
    }
}
