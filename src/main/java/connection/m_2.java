package connection;

import okhttp3.Address;

/**
 * Chooses the routes to an address (e); ProxyListProvider asks its proxy selector.
 */
public final class m_2 {

    public final Address e;

    public m_2(Address address) {
        this.e = address;
    }
}
