/*
 * Message asking a device to test whether it can reach the sender over the local network. It
 * carries the sender's plain, secure and web socket server addresses plus the sender id. The
 * no-argument constructor leaves all four fields null so they can be set later.
 */
package com.fenvolia.gcm.messaging;

public class GCMLocalNetworkRequest extends GCM {
   private String serverAddress;
   private String secureServerAddress;
   private String senderId;
   private String webSocketServerAddress;

   public GCMLocalNetworkRequest(String serverAddress, String secureServerAddress, String senderId, String webSocketServerAddress) {
      this.serverAddress = serverAddress;
      this.secureServerAddress = secureServerAddress;
      this.senderId = senderId;
      this.webSocketServerAddress = webSocketServerAddress;
   }

   public GCMLocalNetworkRequest() {
   }

   public String getSecureServerAddress() {
      return this.secureServerAddress;
   }

   public String getSenderId() {
      return this.senderId;
   }

   public String getServerAddress() {
      return this.serverAddress;
   }

   public String getWebSocketServerAddress() {
      return this.webSocketServerAddress;
   }

   public void setSecureServerAddress(String secureServerAddress) {
      this.secureServerAddress = secureServerAddress;
   }

   public void setSenderId(String senderId) {
      this.senderId = senderId;
   }

   public void setServerAddress(String serverAddress) {
      this.serverAddress = serverAddress;
   }

   public void setWebSocketServerAddress(String webSocketServerAddress) {
      this.webSocketServerAddress = webSocketServerAddress;
   }
}
