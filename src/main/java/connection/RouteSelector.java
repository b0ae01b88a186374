package connection;

import okhttp3.Address;

/**
 * Chooses the routes to an address; ProxyListProvider asks its proxy selector.
 */
public final class RouteSelector {

    public final Address address;

    public RouteSelector(Address address) {
        this.address = address;
    }
}
