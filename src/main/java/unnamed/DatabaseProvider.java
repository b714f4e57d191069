package unnamed;

public interface DatabaseProvider {
    DataStore getDatabase();
}
