/*
 * Binder interface of a connection service: callers set a callback, audio options and mute state,
 * register a listener, open sessions and read state. Every call can fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.Nullable;

public interface IConnectionService extends IInterface {
  /**
   * A null callback is allowed here, unlike the listener given to registerListener.
   */
  void setCallback(@Nullable StateCallback callback) throws RemoteException;
  void setAudioOptions(int framesPerPacket, int quality, int amplitudeBoost, int preprocessorId) throws RemoteException;
  void setMuted(boolean muted) throws RemoteException;
  void registerListener(@RecentlyNonNull ClientListener listener) throws RemoteException;
  void clear() throws RemoteException;
  boolean toggleDeafened(boolean selfDeaf) throws RemoteException;
  Session openSession(ChannelRequest request) throws RemoteException;
  @RecentlyNonNull ServiceState getState() throws RemoteException;
}
