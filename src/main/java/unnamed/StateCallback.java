package unnamed;

public interface StateCallback {
}
