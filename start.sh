#!/usr/bin/env bash
# Builds the editor and starts it from its main class; an optional argument is a protocol file (*.qspp) to open.
# Without a display it runs under Xvfb.
set -euo pipefail
args=()
for arg in "$@"; do args+=("$(realpath -m "$arg")"); done
cd "$(dirname "$0")"
classpath="$PWD/003_maght/target/classpath.txt"
mvn -B -q -pl 003_maght -am compile dependency:build-classpath -Dmdep.outputFile="$classpath"
run=(java -cp "003_maght/target/classes:$(cat "$classpath")" com.valnorex.maght.ProtocolEditorApplication "${args[@]}")
if [ -z "${DISPLAY:-}" ]; then run=(xvfb-run -a -s "-screen 0 1600x1000x24" "${run[@]}"); fi
exec "${run[@]}"
