-- The messenger's chat server: Debian's Prosody, started by scripts/prosody.sh, which sets
-- TANA_PROSODY_RUN to the run folder (run/prosody: certificate, data, log, pid file).
local run = ENV_TANA_PROSODY_RUN

pidfile = run .. "/prosody.pid"
data_path = run .. "/data"
log = { info = run .. "/prosody.log" }

authentication = "internal_hashed"
storage = "internal"

-- Clients only, on 127.0.0.1:5222 with TLS required; no server-to-server.
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = true
modules_enabled = { "roster", "saslauth", "tls", "disco", "vcard", "offline", "ping", "posix" }
modules_disabled = { "s2s" }

-- taname.crt / taname.key: self-signed for "taname" (subjectAltName DNS:taname); the app's JVM
-- trusts it through run/prosody/truststore.p12.
certificates = run

VirtualHost "taname"
