#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator's phone window, with the stand-in for the game's
# score server (stubs/ScoreServer.java) on this machine: the JVM's proxy setting sends the game's
# score requests to it.
set -euo pipefail
cd "$(dirname "$0")"
port=${SCORE_PORT:-8080}
mvn -q -B package -DskipTests
java stubs/ScoreServer.java "$port" &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
  -cp target/microemulator.jar org.microemu.app.Main \
  --appclasspath target/federation-cup-football.jar FederationCupFootball_N60
