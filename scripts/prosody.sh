#!/bin/bash
# The messenger's chat server (Debian's Prosody, config scripts/prosody.cfg.lua), run as the
# prosody user with everything it keeps in run/prosody/. Run as root.
#   start               sets up run/prosody once (self-signed certificate for "taname", the
#                       truststore the app's JVM uses), starts Prosody, waits for 127.0.0.1:5222
#   stop                stops it
#   adduser USER PASS   makes the chat account USER@taname
set -euo pipefail
cd "$(dirname "$0")/.."
export TANA_PROSODY_RUN="$PWD/run/prosody"
RUN=$TANA_PROSODY_RUN
CFG="$PWD/scripts/prosody.cfg.lua"

setup() {
  mkdir -p "$RUN/data"
  if [ ! -f "$RUN/taname.crt" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=taname \
      -addext subjectAltName=DNS:taname -keyout "$RUN/taname.key" -out "$RUN/taname.crt" 2>/dev/null
    rm -f "$RUN/truststore.p12"
  fi
  if [ ! -f "$RUN/truststore.p12" ]; then
    keytool -importcert -noprompt -alias taname -file "$RUN/taname.crt" \
      -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  fi
  chown -R prosody:prosody "$RUN"
}

answers() {
  (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null
}

case "${1:-}" in
  start)
    setup
    answers && exit 0
    runuser -u prosody -- prosody --config "$CFG" -D
    for i in $(seq 100); do
      answers && exit 0
      sleep 0.2
    done
    echo "prosody: 127.0.0.1:5222 does not answer, see $RUN/prosody.log" >&2
    exit 1
    ;;
  stop)
    pid=$(cat "$RUN/prosody.pid" 2>/dev/null || true)
    if [ -n "$pid" ] && grep -qs prosody "/proc/$pid/cmdline"; then
      kill "$pid"
      while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
    fi
    ;;
  adduser)
    [ $# -eq 3 ] || { echo "usage: $0 adduser USER PASSWORD" >&2; exit 2; }
    setup
    runuser -u prosody -- prosodyctl --config "$CFG" register "$2" taname "$3"
    ;;
  *)
    echo "usage: $0 start | stop | adduser USER PASSWORD" >&2
    exit 2
    ;;
esac
