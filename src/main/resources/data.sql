-- 初始数据: 每次启动执行, INSERT IGNORE 保证重复执行不改变已有行

-- 机构域名后缀 (DzyInstitutionServiceImpl 拼接在机构二级域名后)
INSERT IGNORE INTO core_config_system (id, config_val) VALUES ('domain', '.app.example');

-- 平台管理员 admin, 密码为 DzyConstant.Security.DEFAULT_PASSWORD 的 BCrypt 值
INSERT IGNORE INTO dzy_user (id, account, password, name, role_id, disabled)
VALUES ('1', 'admin', '$2a$10$YEOv4n2/9OVPWIl/GJfzreRABdQcJtC3.KvfosjjcWXGpCiH5ZckW', '平台管理员', 'role_group_platform', 0);
