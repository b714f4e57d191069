package unnamed;

public interface UserData {
}
