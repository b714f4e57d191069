#!/usr/bin/env bash
# Starts the servers the app talks to, unless they already run: Debian's real mumble-server (murmurd) on
# 127.0.0.1:64740 and a second one with the server password "voicepass" on 64741, and the login-server
# stand-in (LoginServer.java, users from users.txt) on 127.0.0.1:3001. "stop" ends them.
here=$(cd "$(dirname "$0")" && pwd)
run=/tmp/evoptt-servers
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if [ "${1:-start}" = stop ]; then
  pkill -f "murmurd -ini $run"; pkill -f LoginServer.java; sleep 2; exit 0
fi
mkdir -p $run && chown mumble-server $run 2>/dev/null
for port in 64740 64741; do
  up $port && continue
  printf 'database=%s/%s.sqlite\nhost=127.0.0.1\nport=%s\nuname=mumble-server\nautobanAttempts=0\n' $run $port $port > $run/$port.ini
  [ $port = 64741 ] && echo serverpassword=voicepass >> $run/$port.ini
  murmurd -ini $run/$port.ini -fg > $run/$port.log 2>&1 &
done
up 3001 || { java "$here/LoginServer.java" 3001 127.0.0.1 64740 "$here/users.txt" > $run/login.log 2>&1 & }
for i in $(seq 60); do up 64740 && up 64741 && up 3001 && exit 0; sleep 1; done
echo "servers.sh: the servers did not start; see $run"; exit 1
