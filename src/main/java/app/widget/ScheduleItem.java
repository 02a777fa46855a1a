package app.widget;

public final class ScheduleItem {
  public final String id;
  public final String kind;
  public final long created;
  public final long modified;
  public final boolean favourite;
  public final long bytes;
  public final double duration;
  public final int width;
  public final int height;

  /**
   * Parameter order differs from field order: bytes comes right after modified and favourite is
   * last, so positional calls must follow the parameters.
   */
  public ScheduleItem(String id, String kind,
      long created, long modified, long bytes,
      double duration, int width, int height, boolean favourite) {

    this.id = id;
    this.kind = kind;
    this.created = created;
    this.modified = modified;
    this.bytes = bytes;
    this.duration = duration;
    this.width = width;
    this.height = height;
    this.favourite = favourite;
  }
}
