#!/usr/bin/env bash
# The start command: starts the stand-in carrier server (stubs/server), runs the app under
# Robolectric from its manifest (com.alvonex.cs.AppStart: the Application, then the launcher
# activity as Android would start it), prints what the screen it opens on shows, writes
# target/start-screen.png, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
dir=$PWD/target/stub-server
mkdir -p "$dir"
java -cp target/test-classes stubserver.StubServer "$dir" > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 150); do
  grep -q READY target/stub-server.log && break
  kill -0 $server 2>/dev/null || { cat target/stub-server.log; exit 1; }
  sleep 0.2
done
mvn -B -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
