package unnamed;

public interface ChannelRequest {
}
