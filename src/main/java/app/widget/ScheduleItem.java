package app.widget;

public final class ScheduleItem {
  public final String id;
  public final String title;
  public final long start;
  public final long end;
  public final boolean allDay;
  public final long created;
  public final double weight;
  public final int priority;
  public final int count;

  /**
   * Parameter order differs from field order: created comes right after end and allDay is last, so
   * positional calls must follow the parameters.
   */
  public ScheduleItem(String id, String title,
      long start, long end, long created,
      double weight, int priority, int count, boolean allDay) {

    this.id = id;
    this.title = title;
    this.start = start;
    this.end = end;
    this.created = created;
    this.weight = weight;
    this.priority = priority;
    this.count = count;
    this.allDay = allDay;
  }
}
