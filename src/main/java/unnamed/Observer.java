package unnamed;

public interface Observer {
}
