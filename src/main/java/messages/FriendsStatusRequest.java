package messages;

import java.util.ArrayList;

/**
 * The Facebook ids whose friend status is asked for.
 */
public final class FriendsStatusRequest extends GiftListRequest {
    public ArrayList<String> friends;
}
