package unnamed;

public interface ServiceState {
}
