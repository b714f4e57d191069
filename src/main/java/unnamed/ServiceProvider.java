package unnamed;

import com.mimerio.evoclient.service.EVOPTTService;

public interface ServiceProvider {
    EVOPTTService getService();

    void registerFragment(ConnectionStateListener fragment);

    void unregisterFragment(ConnectionStateListener fragment);
}
