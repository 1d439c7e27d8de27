/*
 * Holds a raw route number as a byte array, with no tag or length prefix. fromBytes always reads
 * exactly two bytes into a new array. toBytes writes back whatever array is stored, and
 * getRouteText and buildIndentedString render it as hex through ByteUtil.toHex.
 */
package de.dalnenor.cti.meridianlink.message;

// Fixed two-byte route number
public class RouteNumber implements MessageConstants {

  /**
   * Two bytes after fromBytes; setRouteBytes accepts an array of any length.
   */
  private byte[] routeBytes;
  private boolean unusedFlag = false;
  private boolean valid = true;

  public RouteNumber() {
  }

  public void setRouteBytes(byte[] routeBytes) {
    this.routeBytes = routeBytes;
    this.valid = true;
  }

  public byte[] getRouteBytes() {
    return routeBytes;
  }

  public String getRouteText() {
    return ByteUtil.toHex(routeBytes);
  }

  /**
   * Writes routeBytes unchanged and without a length byte, so its size is the array's size; a
   * value set with three bytes encodes as three and will not read back the same through fromBytes.
   */
  public byte[] toBytes() {
    byte[] buffer = new byte[0];
    byte[] routeBytes_octets = this.routeBytes;
    int portionLength = routeBytes_octets.length + 1;
    buffer = ByteUtil.concat(buffer, routeBytes_octets);
    return buffer;
  }

  public int fromBytes(byte[] buffer) {
    return this.fromBytes(buffer, 0);
  }

  /**
   * Copies two bytes from bufferOffset into a new array and always returns 2. With fewer than two
   * bytes left, the copy throws ArrayIndexOutOfBoundsException.
   */
  public int fromBytes(byte[] buffer, int bufferOffset) {
    int start = bufferOffset;
    {
      int itemLength = 2;
      byte[] tempBufferItem = new byte[itemLength];
      for (int i = 0; i < tempBufferItem.length; i++) {
        tempBufferItem[i] = buffer[bufferOffset++];
      }
      byte[] routeBytes_item = tempBufferItem;
      this.routeBytes = routeBytes_item;
    }
    return bufferOffset - start;
  }

  public String toString() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    buffer
        .append(prefix)
        .append("RouteNumber []");
    return buffer.toString();
  }

  public String getDescription() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    return buffer.toString();
  }

  public static String prefixOf(byte[] routeBytes) {
    return "";
  }

  public String toDebugString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\n")
        .append(this.buildIndentedString(0));
    return sb.toString();
  }

  /**
   * With indent 1 and bytes 0x01 0x02, the line is "  RouteNumber [] (byte[]) = " followed by
   * ByteUtil's hex of those bytes; getDescription adds nothing.
   */
  public String buildIndentedString(int indent) {
    String prefix = "";
    for (int i = 0; i < indent; i++) {
      prefix += "  ";
    }
    String result = prefix + "RouteNumber []";
    result += " (byte[]) = " + ByteUtil.toHex(routeBytes) + this.getDescription();
    result += "\n";
    return result;
  }

}
