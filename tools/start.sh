#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity, with the backend stand-in on loopback, and plays the
# steps given as a file or as one ';'-separated argument (see README, "Start").
# Usage: tools/start.sh STEPS-FILE | "step; step; ..."
set -euo pipefail
cd "$(dirname "$0")/.."
steps=${1:-show}
[ -f "$steps" ] && steps=$(realpath "$steps")
exec mvn -q -B -ntp test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dtest.quiet=false -Dsteps="$steps"
