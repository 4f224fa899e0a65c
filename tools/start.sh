#!/usr/bin/env bash
# Starts the app under Robolectric (see src/test/java/com/tool/matrix_talentedme/StartApp.java):
#   tools/start.sh [taps] [more mvn args]    e.g. tools/start.sh accept,back -Dpermissions=grant
cd "$(dirname "$0")/.." || exit 1
taps="${1:-}"; shift || true
exec mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$taps" "$@"
