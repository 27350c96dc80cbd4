#!/bin/bash
# Starts the stand-in server (stubs/server/StandInServer.java) with the sample data, then the app
# under Robolectric (src/test/java/example/StartApp.java): launcher -> storage granted -> 6 s ->
# home screen. Screenshots go to target/screen-*.png. Extra arguments go to mvn (e.g. -o).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
java stubs/server/StandInServer.java "$PORT" stubs/server/sample/apps.json stubs/server/sample/songs &
SERVER=$!
trap 'kill $SERVER' EXIT
for i in $(seq 60); do
  (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break
  sleep 0.5
done
mvn -B test -Dtest=StartApp -Dserver="http://127.0.0.1:$PORT/" "$@"
