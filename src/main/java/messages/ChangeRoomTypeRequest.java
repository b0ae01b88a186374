package messages;

import java.io.Serializable;

/**
 * New room type for a room; travels as the data of a ResponseWrapper.
 */
public final class ChangeRoomTypeRequest implements Serializable {
    public Long roomId;
    public String roomType;
}
