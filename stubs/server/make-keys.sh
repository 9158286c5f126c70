#!/bin/sh
# Stand-in server's TLS key pair, made at build time into target/ (never committed):
# stub-server.jks for the server, stub-trust.jks (its certificate) for the test JVM.
set -e
dir="$1"
[ -f "$dir/stub-trust.jks" ] && exit 0
mkdir -p "$dir"
san="dns:localhost"
for h in $(awk '!/^#/ {print $2}' "$(dirname "$0")/../hosts"); do san="$san,dns:$h"; done
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stub-server" -ext "SAN=$san" -keystore "$dir/stub-server.jks" -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias stub -keystore "$dir/stub-server.jks" -storepass changeit -file "$dir/stub.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -keystore "$dir/stub-trust.jks" -storepass changeit
