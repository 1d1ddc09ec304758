#!/usr/bin/env bash
# Starts the app here: the stand-in shop server from stubs/ as a process, then Robolectric, the
# app's host, launching SplashScreen (src/test/java/.../AppStart.kt). PORT picks the server's port.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8089}
mvn -q -B test-compile
CP=$(mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=/dev/stdout)
java -cp "target/test-classes:$CP" shop.ShopServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.2; done
mvn -q -B surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dshop.url="http://127.0.0.1:$PORT"
