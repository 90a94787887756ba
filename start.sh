#!/bin/bash
# Builds the plug-in and starts CraftBukkit 1.8.8 with it in server/, offline, on 127.0.0.1 only.
set -e
cd "$(dirname "$0")"
mvn -q package dependency:copy-dependencies -DoutputDirectory=server
mkdir -p server/plugins
cp target/DiamondRain-1.0.jar server/plugins/
cd server
[ -f server.properties ] || echo snooper-enabled=false > server.properties
exec java -cp craftbukkit-1.8.8-R.jar org.bukkit.craftbukkit.Main --nojline -o false -h 127.0.0.1
