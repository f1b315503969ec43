#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB, then creates the databases dzy and dzy_test and their user.
# Running it again changes nothing. Settings: DZY_DB_USER, DZY_DB_PASSWORD.
set -euo pipefail
user=${DZY_DB_USER:-dzy}
pass=${DZY_DB_PASSWORD:-dzy}
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS dzy CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS dzy_test CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$pass';
GRANT ALL PRIVILEGES ON dzy.* TO '$user'@'localhost';
GRANT ALL PRIVILEGES ON dzy_test.* TO '$user'@'localhost';
GRANT ALL PRIVILEGES ON dzy.* TO '$user'@'127.0.0.1';
GRANT ALL PRIVILEGES ON dzy_test.* TO '$user'@'127.0.0.1';
SQL
