/*
 * Holds one peer of a call as a connection id (the peer number) and an integer state. It prints
 * itself as JSON via Gson under the short keys B and A.
 */
package de.dalnenor.call.mapping;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ConnectionState {
    // serialized keys keep the original JSON layout of toString()
    @SerializedName("B")
    private String connectionId;
    @SerializedName("A")
    private int state;

    public String getConnectionId() {
        return connectionId;
    }

    public int getState() {
        return state;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Gson writes each field under its @SerializedName key, for example {"B":"123","A":2}.
        // With default Gson settings a null connectionId is left out.
        return new Gson().toJson(this).toString();
    }
}
