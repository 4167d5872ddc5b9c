/*
 * Splits a count of seconds into hours, minutes and seconds and adds them back together.
 */
package app.model;

public final class TimeModel {

    public long hours;
    public long minutes;
    public long seconds;

    public TimeModel(long hours, long minutes, long seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Negative input gives all zeros. Example: 3725 gives 1 hour with 125 seconds left over, which
     * is 2 minutes and 5 seconds.
     */
    public static TimeModel fromSeconds(long totalSecond) {
        if (totalSecond < 0) {
            return new TimeModel(0, 0, 0);
        }
        long hours = (totalSecond / (60 * 60));
        long secondsMinusHours = totalSecond - hours * (60 * 60);
        long minutes = (secondsMinusHours / 60);
        long seconds = secondsMinusHours - minutes * 60;
        return new TimeModel(hours, minutes, seconds);
    }

    /**
     * Does not require minutes or seconds below 60, so any stored mix adds up directly.
     */
    public long toTotalSeconds() {
        return ((hours * 60 * 60) + (minutes * 60) + seconds);
    }

    @Override
    public String toString() {
        return "AppTimeModel{" + "hh=" + hours + ", mm=" + minutes + ", ss=" + seconds + "}";
    }
}
