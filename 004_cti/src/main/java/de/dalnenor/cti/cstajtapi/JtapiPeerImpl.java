package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstaxml.CSTAAuthenticationFailedException;
import de.dalnenor.cti.cstaxml.CSTAConnectionLostException;

import java.util.Hashtable;

import javax.telephony.JtapiPeer;
import javax.telephony.Provider;
import javax.telephony.ProviderUnavailableException;

/**
 *  Standard JTAPI implementation of the peer contained in a peer / provider
 *  relationship.
 *  <br>Functionality is adopted by concrete provider implementations.
 *
 */
public class JtapiPeerImpl implements JtapiPeer {

    /**
     * One provider per distinct parameter string; the string is the key and is also reported as a
     * service name.
     */
    private Hashtable fProviders = new Hashtable();


    public JtapiPeerImpl() {}


    /**
     *  Gets the name of this peer.
     *
     * @return    - the name
     */
    public String getName() {
        // A subclass reports its own fully qualified class name.
        return this.getClass().getName();
    }


    /**
     *  Get the list of services for this peer.
     *
     * @return    - the service list, or null if no provider was created yet
     */
    public String[] getServices() {
        if (fProviders.size() == 0)
            return null;

        // Service names are the parameter strings of providers created so far, in the table's own
        // order rather than creation order.
        Object[] serviceNames = fProviders.keySet().toArray();

        String[] res = new String[serviceNames.length];

        System.arraycopy(serviceNames, 0, res, 0, res.length);
        return res;
    }


    /**
     *  Get the provider for the given parameters.
     *  In this implementation, it checks if a provider for this peer and the
     *  given parameters was already created. If not, it creates a new one.
     *
     * @return    - the provider
     */
    public Provider getProvider(String aParams)
            throws ProviderUnavailableException {
        if (aParams == null)
            throw new ProviderUnavailableException("Parameters not null");

        ProviderImpl provider = (ProviderImpl) fProviders.get(aParams);
        
        if (provider == null) {
            try {
                provider = new ProviderImpl(aParams);
            }
            catch (CSTAConnectionLostException connex) {
                // Connection loss and failed authentication share one code; only the message tells
                // them apart.
                throw new ProviderUnavailableException(163,
                        "Unable to connect to telephony server.");
            }
            catch (CSTAAuthenticationFailedException authfailedex) {
                throw new ProviderUnavailableException(163,
                        "Authentication failed - please check your user information.");
            }
            catch (Exception ex) {
                throw new ProviderUnavailableException(160,
                        ex.getMessage());
            }
            // Cached only after construction succeeds, so a failed attempt leaves no entry and the
            // next call with the same string tries again.
            fProviders.put(aParams, provider);
        }
        return provider;
    }
}
