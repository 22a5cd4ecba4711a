/*
 * Message describing sound settings to change: alarm, media and ring volume, plus the interruption
 * filter. Each field is a nullable Integer, and a null value means that setting is left alone.
 * Every setter returns this, so several settings can be chained on one message.
 */
package com.fenvolia.gcm.messaging;

public class GCMChangeSetting extends GCM {
   private Integer alarmVolume;
   private Integer interruptionFilter;
   private Integer mediaVolume;
   private Integer ringVolume;

   public Integer getAlarmVolume() {
      return this.alarmVolume;
   }

   public Integer getInterruptionFilter() {
      return this.interruptionFilter;
   }

   public Integer getMediaVolume() {
      return this.mediaVolume;
   }

   public Integer getRingVolume() {
      return this.ringVolume;
   }

   public GCMChangeSetting setAlarmVolume(Integer alarmVolume) {
      this.alarmVolume = alarmVolume;
      return this;
   }

   public GCMChangeSetting setInterruptionFilter(Integer interruptionFilter) {
      this.interruptionFilter = interruptionFilter;
      return this;
   }

   public GCMChangeSetting setMediaVolume(Integer mediaVolume) {
      this.mediaVolume = mediaVolume;
      return this;
   }

   public GCMChangeSetting setRingVolume(Integer ringVolume) {
      this.ringVolume = ringVolume;
      return this;
   }
}
