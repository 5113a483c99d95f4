#!/bin/bash
# The app's web server stand-in (stubs/server/TanaServer.java) on 127.0.0.1:8080, run from the
# project's root; its console (each request's path and answer, verification codes) goes to
# run/server.log.
#   scripts/server.sh start   starts it in the background and waits until port 8080 answers
#   scripts/server.sh stop    stops it
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p run
running() { [ -f run/server.pid ] && kill -0 "$(cat run/server.pid)" 2>/dev/null; }
case "${1:-}" in
start)
    if running; then
        echo "server: already running (pid $(cat run/server.pid)), log in $PWD/run/server.log"
        exit 0
    fi
    nohup java stubs/server/TanaServer.java >run/server.log 2>&1 &
    echo $! >run/server.pid
    for _ in $(seq 1 150); do
        if grep -q "listening" run/server.log && (echo >/dev/tcp/127.0.0.1/8080) 2>/dev/null; then
            echo "server: started on http://127.0.0.1:8080/ (pid $(cat run/server.pid)), log in $PWD/run/server.log"
            exit 0
        fi
        running || break
        sleep 0.2
    done
    echo "server: did not start, run/server.log says:" >&2
    cat run/server.log >&2
    exit 1
    ;;
stop)
    if running; then
        kill "$(cat run/server.pid)"
        echo "server: stopped"
    else
        echo "server: not running"
    fi
    rm -f run/server.pid
    ;;
*)
    echo "usage: scripts/server.sh start|stop" >&2
    exit 2
    ;;
esac
