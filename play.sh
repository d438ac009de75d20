#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator's phone window.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
exec java -cp target/microemulator.jar org.microemu.app.Main \
  --appclasspath target/federation-cup-football.jar FederationCupFootball_N60
