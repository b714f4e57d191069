package unnamed;

import java.util.List;

public interface DataStore {
    List<ServerEntry> getServers();

    void close();
}
