package unnamed;

public interface ConnectionEvent {
}
