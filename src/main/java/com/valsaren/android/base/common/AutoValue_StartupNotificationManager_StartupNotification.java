package com.valsaren.android.base.common;

/**
 * Value type for a startup notification (written out as the AutoValue processor would generate it;
 * the build runs no annotation processor).
 */
final class AutoValue_StartupNotificationManager_StartupNotification extends StartupNotificationManager.StartupNotification {

  private final int version;
  private final String title;
  private final String message;

  AutoValue_StartupNotificationManager_StartupNotification(int version, String title, String message) {
    this.version = version;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StartupNotificationManager.StartupNotification) {
      StartupNotificationManager.StartupNotification that = (StartupNotificationManager.StartupNotification) o;
      return version == that.getVersion() && title.equals(that.getTitle()) && message.equals(that.getMessage());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return ((version * 1000003) ^ title.hashCode()) * 1000003 ^ message.hashCode();
  }
}
