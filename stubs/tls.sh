#!/usr/bin/env bash
# Makes the backend replacement's own certificate (every host of the hosts file in its SAN) and
# a trust store holding it, for the test JVM.   Usage: tls.sh HOSTS_FILE BUILD_DIR
set -euo pipefail
dir=$2/stub-tls
[ -f "$dir/trust.p12" ] && [ "$dir/trust.p12" -nt "$1" ] && exit 0
rm -rf "$dir"; mkdir -p "$dir"
san=$(grep -v '^#' "$1" | tr ' ' '\n' | grep -v -E '^(127\.0\.0\.1|)$' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san,ip:127.0.0.1" \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/stub.crt" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$dir/stub.crt" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
